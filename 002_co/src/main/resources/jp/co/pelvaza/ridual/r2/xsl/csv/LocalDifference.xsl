<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 22 as CSV: one line a file, in fixed columns. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../pub/LocalDifference.xsl"/>
<xsl:import href="../csv.xsl"/>
<xsl:template match="/">WHERE,EXTENSION,FILE,LOCAL_TIMESTAMP,URL,NET_TIMESTAMP<xsl:text>&#10;</xsl:text>
<xsl:for-each select="/*/LOCAL_HISTORY/LOCAL_DIFFERENCE">"<xsl:call-template name="where"/>","<xsl:call-template name="q"><xsl:with-param name="s" select="string(EXTENSION)"/></xsl:call-template>","<xsl:call-template name="q"><xsl:with-param name="s" select="string(FILE)"/></xsl:call-template>","<xsl:call-template name="q"><xsl:with-param name="s" select="string(LOCAL_TIMESTAMP)"/></xsl:call-template>","<xsl:call-template name="q"><xsl:with-param name="s" select="string(URL)"/></xsl:call-template>","<xsl:call-template name="q"><xsl:with-param name="s" select="string(NET_TIMESTAMP)"/></xsl:call-template>"<xsl:text>&#10;</xsl:text></xsl:for-each></xsl:template>
</xsl:stylesheet>
