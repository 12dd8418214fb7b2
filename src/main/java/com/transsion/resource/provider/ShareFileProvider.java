/*
 * An empty FileProvider subclass; all file-sharing behavior comes from FileProvider.
 */
package com.transsion.resource.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {

}
