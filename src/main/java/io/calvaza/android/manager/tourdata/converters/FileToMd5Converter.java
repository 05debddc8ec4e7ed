/*
 * Hashes a file with MD5 by streaming it through a digest stream into an output stream that
 * discards the bytes, then formats the digest as hex.
 */
package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;

/**
 * The lowercase hex md5 of a file, or null when the file is absent or unreadable.
 */
public class FileToMd5Converter implements Converter<File, String> {

    @Override
    public String convert(File file) {
        // Directories and missing files give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (DigestInputStream input = new DigestInputStream(new FileInputStream(file), MessageDigest.getInstance("MD5"))) {
            IOUtils.copy(input, NullOutputStream.NULL_OUTPUT_STREAM);
            // Sign 1 keeps the number positive, and %032x pads with leading zeros, so a digest
            // that starts with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, input.getMessageDigest().digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
