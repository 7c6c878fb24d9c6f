<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 21. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../local.xsl"/>
<xsl:variable name="title" select="'Local files: resources'"/>
</xsl:stylesheet>
