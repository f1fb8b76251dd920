/*
 * File visitor for Files.walkFileTree that deletes each file it visits and, when deleteDirectories
 * is set, each directory after its entries have been visited, emptying the tree bottom-up.
 */
package ability.form.proxy;

import com.huawei.ohos.localability.FormCache;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

public class RecursiveDeleteVisitor extends SimpleFileVisitor<Path> {
    public final boolean deleteDirectories;

    public RecursiveDeleteVisitor(FormCache cache, boolean deleteDirs) {
        super();
        deleteDirectories = deleteDirs;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        Files.delete(file);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
        // Runs after the directory's entries have been handled, so it is already empty when
        // deleted; with the flag off, directories remain.
        if (deleteDirectories) {
            Files.delete(dir);
        }
        return FileVisitResult.CONTINUE;
    }
}
