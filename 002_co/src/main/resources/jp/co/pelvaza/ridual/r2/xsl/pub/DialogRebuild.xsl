<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 24: asks before rebuilding a history's report. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="title" select="'Rebuild the report?'"/>
<xsl:template match="/*/ANALYZE_HISTORY" mode="act"><form method="post" action="rebuild"><input type="hidden" name="h" value="{ID}"/><input type="submit" value="Rebuild"/> <a href="sitelist">Cancel</a></form></xsl:template>
</xsl:stylesheet>
