<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 23: asks before deleting a history or a local history. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="title" select="'Delete?'"/>
<xsl:template match="/*/ANALYZE_HISTORY" mode="act"><form method="post" action="deletehistory"><input type="hidden" name="h" value="{ID}"/><input type="submit" value="Delete"/> <a href="sitelist">Cancel</a></form></xsl:template>
<xsl:template match="/*/LOCAL_HISTORY" mode="act"><form method="post" action="deletelocal"><input type="hidden" name="lh" value="{ID}"/><input type="submit" value="Delete"/> <a href="sitelist">Cancel</a></form></xsl:template>
</xsl:stylesheet>
