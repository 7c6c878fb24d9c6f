<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../report.xsl"/>
<xsl:variable name="t" select="'Scripts'"/>
<xsl:variable name="csv" select="'csv/script.csv'"/>
<xsl:variable name="xml" select="'xml/script.xml'"/>
</xsl:stylesheet>
