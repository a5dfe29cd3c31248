<?xml version="1.0" encoding="UTF-8"?>
<!-- Test data: lowering of the older addResponse: the ontology's sum to total. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/message">
    <message><total><xsl:value-of select="sum"/></total></message>
  </xsl:template>
</xsl:stylesheet>
