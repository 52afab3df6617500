package com.dalmemex.imagepicker;

/**
 * Route name of the managing preview ("/app/imageActionPreview"); same screen and extras as
 * {@link ImagePreviewActivity}.
 */
public class ImageActionPreviewActivity extends ImagePreviewActivity {
}
