/*
 * Reads one ".wfz" ZIP package. The constructor opens the archive once, and every other method
 * looks up entries by path in that shared ZipFile. watchface.xml, and any config entry a caller
 * names, is parsed by WatchFaceXmlSaxParser into a WatchFaceModule. description.xml becomes a
 * WatchFaceZipInfo, but only after a version check. Other entries come back as a byte array or an
 * open stream. Read failures are printed and returned as null rather than thrown.
 */
package com.normezo.watch.watchface.loader;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.normezo.watch.watchface.model.WatchFaceInfoModule;
import com.normezo.watch.watchface.model.WatchFaceModule;
import com.normezo.watch.watchface.model.WatchFaceModuleItem;
import com.normezo.watch.watchface.utils.WatchFaceXmlSaxParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WatchFaceZipLoader extends WatchFaceExternalLoader {
    protected final static String EXTENSION = ".wfz";
    private ZipFile mZipFile;
    private File mFile;

    /**
     * An IOException is rethrown as IllegalArgumentException, which getWatchFaceExternalLoader
     * catches and turns into null.
     */
    protected WatchFaceZipLoader(File resFile) {
        mFile = resFile;
        try {
            mZipFile = new ZipFile(resFile, ZipFile.OPEN_READ);
        } catch (IOException e) {
            throw new IllegalArgumentException("can not open the file "
                    + resFile.getPath() + " message: " + e.getMessage());
        }
    }

    @Override
    public void close() {
        if (mZipFile != null) {
            try {
                mZipFile.close();
            } catch (IOException e) {
                System.out.println("WatchFaceZipLoader  close failure.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean exists(String path) {
        return mZipFile != null && mZipFile.getEntry(path) != null;
    }

    @Override
    public WatchFaceModule parseWatchFace() {
        // Returns null when watchface.xml is absent or its stream cannot be opened; otherwise the
        // parser's result, possibly null, is passed through.
        ZipEntry entry = mZipFile.getEntry(WatchFaceModuleItem.FILE_WATCHFACE);
        if (entry != null) {
            try {
                return WatchFaceXmlSaxParser.parseWatchFace(mZipFile.getInputStream(entry));
            } catch (IOException e) {
                System.out.println("WatchFaceZipLoader  Can not read " + WatchFaceModuleItem.FILE_WATCHFACE);
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public List<WatchFaceModuleItem> parseWatchFaceConfigList(String configFile) {
        System.out.println("WatchFaceZipLoader  parseWatchFaceConfigList " + configFile);
        // configFile is an entry path inside the archive. It is parsed with the same watch-face
        // parser, and only its item list is returned.
        ZipEntry entry = mZipFile.getEntry(configFile);
        if (entry != null) {
            try {
                WatchFaceModule module = WatchFaceXmlSaxParser.parseWatchFace(mZipFile.getInputStream(entry));
                if (module != null) {
                    return module.getWatchFaceItemList();
                }
            } catch (IOException e) {
                System.out.println("WatchFaceZipLoader  Can not read " + configFile);
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public WatchFaceZipInfo parseWatchFaceZipInfo() {
        // info stays null unless description.xml exists, parses to a non-null module, and declares
        // a supported version.
        WatchFaceZipInfo info = null;
        ZipEntry entry = mZipFile.getEntry(WatchFaceModuleItem.FILE_WATCHFACE_INFO);
        try {
            if (entry != null) {
                // only handed out once it has been completely filled
                WatchFaceZipInfo parsed = new WatchFaceZipInfo();
                InputStream is = mZipFile.getInputStream(entry);
                WatchFaceInfoModule wfim = WatchFaceXmlSaxParser.parseWatchFaceInfo(is);
                closeInputStream(is);
                if (wfim != null) {
                    // isSupportVersion rejects versions newer than "1.3" and a missing version.
                    if (!WfzConstants.isSupportVersion(wfim.getVersion())) {
                        System.out.println("WatchFaceZipLoader  not support version, : "
                                + wfim.getVersion());
                    } else {
                        if (TextUtils.isEmpty(wfim.getTitle())) {
                            // The label falls back to the file name without its suffix, for
                            // example "ocean.wfz" gives "ocean". A file named just ".wfz" has pos
                            // 0, so it keeps the whole name.
                            int pos = mFile.getName().lastIndexOf(EXTENSION);
                            if (pos > 0) {
                                parsed.label = mFile.getName().substring(0, pos);
                            } else {
                                parsed.label = mFile.getName();
                            }
                        } else {
                            parsed.label = wfim.getTitle();
                        }

                        // A descriptor without a preview path leaves the preview unset.
                        entry = wfim.getPreview() == null ? null : mZipFile.getEntry(wfim.getPreview());
                        if (entry != null) {
                            InputStream preview = mZipFile.getInputStream(entry);
                            // BitmapDrawable decodes the stream in its constructor, so the stream
                            // can be closed right after.
                            BitmapDrawable bd = new BitmapDrawable(preview);
                            closeInputStream(preview);
                            parsed.preview = bd;
                        }

                        parsed.resName = mFile.getName();
                        parsed.settings = wfim.getSettings();
                        info = parsed;
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("WatchFaceZipLoader  Can not read " + WatchFaceModuleItem.FILE_WATCHFACE_INFO);
            e.printStackTrace();
        }

        return info;
    }

    @Override
    public byte[] readFile(String path) {
        System.out.println("WatchFaceZipLoader  WatchFaceZipLoader.readFile " + path);
        byte[] result = null;
        InputStream is = null;
        int len = -1;

        if (mZipFile != null) {
            ZipEntry entry = mZipFile.getEntry(path);
            if (entry != null) {
                // getSize returns -1 when the size is not recorded. Because of that, len <= 0
                // covers both unknown-size and empty entries, and both give a null result.
                len = (int) entry.getSize();
                System.out.println("WatchFaceZipLoader  file length: " + len);
                try {
                    is = mZipFile.getInputStream(entry);
                } catch (IOException e) {
                    System.out.println("WatchFaceZipLoader  Can not read " + path);
                    e.printStackTrace();
                }
            }
        }

        if (is != null) {
            if (len <= 0) {
                closeInputStream(is);
            } else {
                result = new byte[len];
                try {
                    // a single read may return only part of a compressed entry
                    int offset = 0;
                    int count;
                    // The loop stops when the buffer is full or read returns no bytes. If the
                    // entry yields fewer bytes than its declared size, the remaining bytes stay
                    // zero.
                    while (offset < result.length
                            && (count = is.read(result, offset, result.length - offset)) > 0) {
                        offset += count;
                    }
                } catch (IOException e) {
                    System.out.println("WatchFaceZipLoader  Failed to read file["
                            + path + "]");
                    // A failed read discards the partial buffer. The stream is still closed below.
                    result = null;
                }

                closeInputStream(is);
            }
        }

        return result;
    }

    @Override
    public InputStream readFileInputStream(String path) {
        System.out.println("WatchFaceZipLoader  WatchFaceZipLoader.readFileInputStream " + path);

        InputStream is = null;

        if (mZipFile != null) {
            ZipEntry entry = mZipFile.getEntry(path);
            if (entry != null) {
                try {
                    is = mZipFile.getInputStream(entry);
                } catch (IOException e) {
                    System.out.println("WatchFaceZipLoader  Can not read " + path);
                    e.printStackTrace();
                }
            }
        }

        return is;
    }
}
