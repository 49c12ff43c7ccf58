package com.elnorix.qrcodegenerator;

import androidx.core.content.FileProvider;

/**
 * A subclass of FileProvider.
 */
public class GenericFileProvider extends FileProvider {
   // This empty implementation inherits all functionality from FileProvider
}
