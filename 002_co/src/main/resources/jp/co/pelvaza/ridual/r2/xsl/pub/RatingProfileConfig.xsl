<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 26: the rating profiles one may change. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="title" select="'Rating profiles'"/>
<xsl:template name="main"><p><a href="profilenew">New profile</a></p><xsl:apply-templates select="/*/*"/></xsl:template>
<xsl:template match="RATING_PROFILE" mode="act"><p class="act"><a href="profileedit?pro={ID}">Edit</a> | <a href="profiledelete?pro={ID}">Delete</a></p></xsl:template>
</xsl:stylesheet>
