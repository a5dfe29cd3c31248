<?xml version="1.0" encoding="UTF-8"?>
<!-- Test data: lifting of the older add: x and y to the ontology's summands. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/message">
    <message><summand1><xsl:value-of select="x"/></summand1><summand2><xsl:value-of select="y"/></summand2></message>
  </xsl:template>
</xsl:stylesheet>
