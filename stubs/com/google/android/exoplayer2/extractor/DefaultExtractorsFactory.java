package com.google.android.exoplayer2.extractor;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.MemoryDataSourceImpl;

import java.io.IOException;

/** Reads MP4 (and its 3GP and M4A kin) with isoparser: the movie header gives the duration. */
public class DefaultExtractorsFactory implements ExtractorsFactory {

    @Override
    public long readDurationMs(byte[] media) throws IOException {
        MovieHeaderBox header = null;
        if (media.length >= 8 && new String(media, 4, 4, "ISO-8859-1").matches("ftyp|moov|mdat|free|wide|skip")) {
            try (IsoFile isoFile = new IsoFile(new MemoryDataSourceImpl(media))) {
                if (isoFile.getMovieBox() != null) {
                    header = isoFile.getMovieBox().getMovieHeaderBox();
                }
            } catch (RuntimeException e) {
                throw new IOException("Unreadable media", e);
            }
        }
        if (header == null || header.getTimescale() <= 0) {
            throw new IOException("None of the available extractors could read the stream.");
        }
        return header.getDuration() * 1000 / header.getTimescale();
    }
}
