<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 10 (admin/log): the server log. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../server.xsl"/>
<xsl:variable name="root" select="'../'"/>
<xsl:variable name="title" select="'Server log'"/>
</xsl:stylesheet>
