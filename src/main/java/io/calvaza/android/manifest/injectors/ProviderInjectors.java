package io.calvaza.android.manifest.injectors;

import io.calvaza.android.common.Provider;

import java.io.File;

public class ProviderInjectors {

    public static <T> Provider<T> directProvider(final T value) {
        return new Provider<T>() {
            @Override
            public T get() {
                return value;
            }
        };
    }

    /**
     * The child named name of the folder the base provider gives, resolved on each get().
     */
    public static Provider<File> folderProvider(final Provider<File> baseFolderProvider, final String name) {
        return new Provider<File>() {
            @Override
            public File get() {
                return new File(baseFolderProvider.get(), name);
            }
        };
    }

    /**
     * A sibling of the provided file or folder, with ".tmp" added to its name.
     */
    public static Provider<File> tempFileProvider(final Provider<File> fileProvider) {
        return new Provider<File>() {
            @Override
            public File get() {
                return new File(fileProvider.get().getPath() + ".tmp");
            }
        };
    }
}
