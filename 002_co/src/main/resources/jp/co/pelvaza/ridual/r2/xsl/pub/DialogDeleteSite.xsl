<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 36: asks before deleting a site. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="title" select="'Delete the site?'"/>
<xsl:template match="/*/ANALYZE_SITE_CONFIG" mode="act"><form method="post" action="deletesite"><input type="hidden" name="sid" value="{ID}"/><input type="submit" value="Delete"/> <a href="sitelist">Cancel</a></form></xsl:template>
</xsl:stylesheet>
