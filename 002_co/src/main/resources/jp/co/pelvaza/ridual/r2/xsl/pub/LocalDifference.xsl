<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 22: the local files against the analysis; a file on one side only, or changed. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../local.xsl"/>
<xsl:variable name="title" select="'Local files: difference from the analysis'"/>
<xsl:template name="main"><xsl:apply-templates select="/*/LOCAL_HISTORY"/></xsl:template>
<xsl:template match="LOCAL_HISTORY" mode="act"><table><tr><th>Where</th><th>EXTENSION</th><th>FILE</th><th>LOCAL_TIMESTAMP</th><th>URL</th><th>NET_TIMESTAMP</th></tr>
<xsl:for-each select="LOCAL_DIFFERENCE"><tr><td><xsl:call-template name="where"/></td><td><xsl:value-of select="EXTENSION"/></td><td><xsl:value-of select="FILE"/></td>
<td><xsl:value-of select="LOCAL_TIMESTAMP"/></td><td><xsl:apply-templates select="URL" mode="v"/></td><td><xsl:value-of select="NET_TIMESTAMP"/></td></tr></xsl:for-each></table></xsl:template>
<xsl:template match="LOCAL_DIFFERENCE"/>
<xsl:template name="where"><xsl:choose><xsl:when test="not(URL)">local only</xsl:when><xsl:when test="not(FILE)">online only</xsl:when><xsl:otherwise>both, changed</xsl:otherwise></xsl:choose></xsl:template>
</xsl:stylesheet>
