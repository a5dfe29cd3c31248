<?xml version="1.0" encoding="UTF-8"?>
<!-- Test data: lifting of addResponse: result to the ontology's sum. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/message">
    <message><sum><xsl:value-of select="result"/></sum></message>
  </xsl:template>
</xsl:stylesheet>
