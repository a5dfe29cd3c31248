<?xml version="1.0" encoding="UTF-8"?>
<!-- Test data: script that rewrites the calculator's addResponse into a total. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:c="urn:calculator" exclude-result-prefixes="c">
  <xsl:template match="/c:addResponse">
    <total><xsl:value-of select="c:result"/></total>
  </xsl:template>
</xsl:stylesheet>
