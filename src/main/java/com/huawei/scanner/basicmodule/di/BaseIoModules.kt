/*
 * Koin module of factories for an output stream, a PdfDocument and a FileHelper; each lookup
 * builds a new instance, and the constants below are the qualifiers.
 */
package com.huawei.scanner.basicmodule.di

import android.graphics.pdf.PdfDocument
import com.huawei.scanner.basicmodule.util.files.FileHelper
import java.io.FileDescriptor
import java.io.FileOutputStream
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

const val NAMED_BASE_IO_FILE_OUTPUT_STREAM: String = "NAMED_BASE_IO_FILE_OUTPUT_STREAM"

const val NAMED_BASE_IO_PDF_DOCUMENT: String = "NAMED_BASE_IO_PDF_DOCUMENT"

/**
 * 获得基础io组件
 *
 */
val baseIoModules: Module =
    module {
        // The caller must pass a FileDescriptor as a parameter when resolving this, and the stream
        // writes to that descriptor.
        factory(named(NAMED_BASE_IO_FILE_OUTPUT_STREAM)) { (fd: FileDescriptor) ->
            FileOutputStream(fd)
        }

        factory(named(NAMED_BASE_IO_PDF_DOCUMENT)) { PdfDocument() }

        factory<FileHelper> { FileHelper() }
    }
