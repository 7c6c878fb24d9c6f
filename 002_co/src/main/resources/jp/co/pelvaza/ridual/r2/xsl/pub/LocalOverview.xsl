<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 19. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../local.xsl"/>
<xsl:variable name="title" select="'Local files: overview'"/>
</xsl:stylesheet>
