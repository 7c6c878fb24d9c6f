<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 1: projects, their sites, histories and local histories, with what can be done to each. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="title" select="'Site list'"/>
<xsl:template match="PROJECT_CONFIG" mode="act"><p class="act"><a href="sitelog?p={ID}">Log</a></p></xsl:template>
<xsl:template match="ANALYZE_SITE_CONFIG" mode="act"><p class="act"><a href="reanalyze?sid={ID}">Analyse again</a> | <a href="dialogdeletesite?sid={ID}">Delete site</a></p></xsl:template>
<xsl:template match="ANALYZE_HISTORY" mode="act"><p class="act">
<xsl:if test="READY='true'"><a href="history/{ID}/index.html">Report</a> | </xsl:if>
<a href="dialogrebuild?h={ID}">Rebuild report</a> | <a href="recheck?h={ID}">Recheck out-links</a> | <a href="refreshthumbnail?h={ID}">Refresh thumbnails</a> | <a href="dialogdelete?h={ID}">Delete</a></p></xsl:template>
<xsl:template match="LOCAL_HISTORY" mode="act"><p class="act"><a href="localmapping?lh={ID}">Local files: mapping</a> | <a href="localoverview?lh={ID}">overview</a> | <a href="localpages?lh={ID}">pages</a> | <a href="localresources?lh={ID}">resources</a> | <a href="localdifference?lh={ID}">difference</a> | <a href="dialogdelete?lh={ID}">Delete</a></p></xsl:template>
</xsl:stylesheet>
