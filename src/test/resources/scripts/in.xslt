<?xml version="1.0" encoding="UTF-8"?>
<!-- Test data: script that rewrites a plus request into the calculator's add. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/plus">
    <add xmlns="urn:calculator"><a><xsl:value-of select="x"/></a><b><xsl:value-of select="y"/></b></add>
  </xsl:template>
</xsl:stylesheet>
