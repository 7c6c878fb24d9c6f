/*
 * Lets a container hand out the SWF tags it holds as an array.
 */
package jp.co.elrerix.swf;

public interface hasSWFTags {
	SWFTag[] getTags();
}
