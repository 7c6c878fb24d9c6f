<?xml version="1.0" encoding="UTF-8"?>
<!-- The site's pages (the pages report's XML) as a Google sitemap. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns="http://www.sitemaps.org/schemas/sitemap/0.9">
<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
<xsl:template match="/"><urlset><xsl:for-each select="/*/CONTENTS_AND_VARIATION[URL]"><url><loc><xsl:value-of select="URL"/></loc>
<xsl:if test="LAST_MODIFIED_FORMAT"><lastmod><xsl:value-of select="LAST_MODIFIED_FORMAT"/></lastmod></xsl:if></url></xsl:for-each></urlset></xsl:template>
</xsl:stylesheet>
