<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../report.xsl"/>
<xsl:variable name="t" select="'Overview'"/>
<xsl:variable name="csv" select="'csv/index.csv'"/>
<xsl:variable name="xml" select="'xml/index.xml'"/>
</xsl:stylesheet>
