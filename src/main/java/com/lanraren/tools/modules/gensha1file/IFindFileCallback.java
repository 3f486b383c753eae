/*
 * Receives each non-directory path reached by WriteSha1File.LoopFiles during its walk.
 */
package com.lanraren.tools.modules.gensha1file;

import java.io.File;

public interface IFindFileCallback {
    void onFile(File f);
}
