<?xml version="1.0" encoding="UTF-8"?>
<!-- The server's own screens: the links between them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="common.xsl"/>
<xsl:template name="nav"><xsl:call-template name="snav"/></xsl:template>
<xsl:template name="snav"><p class="nav"><a href="{$root}index.html">Start</a> | <a href="{$root}sitelist">Site list</a> | <a href="{$root}profiles">Rating profiles</a> | <a href="{$root}admin/setup">Setup</a> | <a href="{$root}admin/log">Server log</a></p></xsl:template>
</xsl:stylesheet>
