<?xml version="1.0" encoding="UTF-8"?>
<!-- Test data: lowering of add: the ontology's summands to a and b. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/message">
    <add><a><xsl:value-of select="summand1"/></a><b><xsl:value-of select="summand2"/></b></add>
  </xsl:template>
</xsl:stylesheet>
