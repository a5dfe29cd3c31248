<?xml version="1.0" encoding="UTF-8"?>
<!-- Test data: a mapping that is no stylesheet. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/message"><xsl:value-of/></xsl:template>
</xsl:stylesheet>
