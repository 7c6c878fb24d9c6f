<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 28: the form of RatingProfileNew.xsl, filled from the profile. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="RatingProfileNew.xsl"/>
<xsl:variable name="title" select="'Edit rating profile'"/>
</xsl:stylesheet>
