/*
 * Serializable record of one image's id, paths and selection flag, unselected by default.
 */
package com.pelratro.ydxgy.takephoto;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
