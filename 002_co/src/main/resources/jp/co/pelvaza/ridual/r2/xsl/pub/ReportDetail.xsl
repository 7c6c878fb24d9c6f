<?xml version="1.0" encoding="UTF-8"?>
<!-- One page's details, in detail/<variation id>.html; it links to the details of its neighbours. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../report.xsl"/>
<xsl:variable name="up" select="'../'"/>
<xsl:variable name="t" select="'Detail'"/>
<xsl:variable name="detail"><xsl:if test="not($sa)">./</xsl:if></xsl:variable>
<xsl:variable name="xml" select="concat('xml/', /*/CONTENTS_AND_VARIATION/VARIATION_ID, '.xml')"/>
</xsl:stylesheet>
