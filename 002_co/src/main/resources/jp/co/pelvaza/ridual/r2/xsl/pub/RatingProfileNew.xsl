<?xml version="1.0" encoding="UTF-8"?>
<!--
	Mode 27 (and 28 through RatingProfileEdit.xsl): a profile's name and, for each rating item, its
	class (rclass), whether it runs (rexec) and its weight 0-5 (rwt); an edit also sends the profile
	(pro) and each item's id (rid, empty for an item the profile lacks), and shows the name, which a
	save keeps.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="title" select="'New rating profile'"/>
<xsl:template name="main"><xsl:variable name="pro" select="/*/RATING_PROFILE"/>
<form method="post" action="profilesave"><xsl:if test="$pro"><input type="hidden" name="pro" value="{$pro/ID}"/></xsl:if>
<p><xsl:choose><xsl:when test="$pro">Name: <xsl:value-of select="$pro/NAME"/></xsl:when><xsl:otherwise><label>Name <input name="proname"/></label></xsl:otherwise></xsl:choose></p>
<table><tr><th>Run</th><th>Weight (0-5)</th><th>Item</th></tr>
<xsl:for-each select="//RATING"><tr><td><input type="hidden" name="rclass" value="{CLASS}"/>
<xsl:if test="$pro"><input type="hidden" name="rid" value="{ID}"/></xsl:if>
<input type="checkbox" name="rexec" value="{CLASS}"><xsl:if test="EXECUTION='true' or not(EXECUTION) and RECOMMENDACTIVE='on'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input></td>
<td><input name="rwt" size="2" value="{WEIGHT}"><xsl:if test="not(WEIGHT)"><xsl:attribute name="value"><xsl:value-of select="RECOMMENDWEIGHT"/><xsl:if test="not(string(RECOMMENDWEIGHT))">0</xsl:if></xsl:attribute></xsl:if></input></td>
<td><xsl:value-of select="concat(../../CAPTION,' / ',../CAPTION,' / ',CAPTION)"/></td></tr></xsl:for-each></table>
<input type="submit" value="Save"/></form></xsl:template>
</xsl:stylesheet>
