<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 9: a project's log, then its sites with each history's log. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="title" select="'Site log'"/>
<xsl:template match="ANALYZE_HISTORY" mode="act"><p class="act"><a href="history/{ID}/index.html">Report</a></p></xsl:template>
</xsl:stylesheet>
