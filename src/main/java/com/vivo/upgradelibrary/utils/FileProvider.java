package com.vivo.upgradelibrary.utils;

/**
 * The SDK's provider for the downloaded package, so the installer gets a content:// uri
 * (authority: package name + ".upgrade", paths in res/xml/vivo_upgrade_file_paths).
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
