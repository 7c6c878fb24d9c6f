<?xml version="1.0" encoding="UTF-8"?>
<!-- The local file screens (one local history "lh"): links between them and to their CSV. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="server.xsl"/>
<xsl:template name="nav"><xsl:call-template name="snav"/>
<xsl:variable name="q" select="concat('?lh=',/*/LOCAL_HISTORY/ID)"/>
<p class="nav"><a href="localmapping{$q}">Mapping</a> | <a href="localoverview{$q}">Overview</a> (<a href="localoverview{$q}&amp;f=csv">CSV</a>) | <a href="localpages{$q}">Pages</a> (<a href="localpages{$q}&amp;f=csv">CSV</a>) | <a href="localresources{$q}">Resources</a> (<a href="localresources{$q}&amp;f=csv">CSV</a>) | <a href="localdifference{$q}">Difference</a> (<a href="localdifference{$q}&amp;f=csv">CSV</a>)</p></xsl:template>
</xsl:stylesheet>
