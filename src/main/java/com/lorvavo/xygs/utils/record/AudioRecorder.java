/*
 * One shared recorder, driven as createDefaultAudio, then startRecord, then pauseRecord or
 * stopRecord. After a pause, createDefaultAudio has to run again before the next startRecord,
 * because startRecord only proceeds from STATUS_READY. Each startRecord starts one thread that
 * copies blocks from AudioRecord into a new .pcm file until status leaves STATUS_START.
 * stopReading changes status, joins that thread and stops the device. The WAV is rebuilt from all
 * pieces only when a piece was added since the last build.
 */
package com.lorvavo.xygs.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records from the microphone with AudioRecord into PCM pieces, one per start. Pausing or stopping
 * joins every piece of the take so far into one WAV file named after the latest
 * createDefaultAudio, at FileUtils.getWavFileAbsolutePath(fileName). A take ends with stopRecord
 * or clear.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private static AudioRecorder instance;

    private AudioRecord audioRecord;
    /**
     * Size of the AudioRecord buffer and also of each block the writer thread reads.
     */
    private int bufferSizeInBytes;
    /**
     * volatile because the writer thread polls it in its loop while other threads change it.
     */
    private volatile Status status = Status.STATUS_NO_READY;
    private String fileName;
    /**
     * Piece paths in recording order; the list size numbers the next piece.
     */
    private final List<String> pcmFiles = new ArrayList<>();
    private Thread recordThread;
    /**
     * Set when a piece starts and cleared when a WAV is built, so repeated pause or stop calls
     * don't rebuild the same file.
     */
    private boolean hasNewPiece;

    public enum Status {
        STATUS_NO_READY,
        STATUS_READY,
        STATUS_START,
        STATUS_PAUSE
    }

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Gets a new AudioRecord ready; the pieces recorded so far stay part of the take.
     */
    public void createDefaultAudio(String fileName) {
        // Pausing first lets the running thread finish its piece, and lets the WAV include it,
        // before the old AudioRecord is released.
        if (status == Status.STATUS_START) {
            pauseRecord();
        }
        releaseRecord();
        this.fileName = fileName;
        // getMinBufferSize returns a negative error code when the parameters are unsupported.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
        if (bufferSizeInBytes <= 0) {
            // Fallback: 16000 * 2 / 10 = 3200 bytes, a tenth of a second of 16-bit mono samples.
            bufferSizeInBytes = AUDIO_SAMPLE_RATE * 2 / 10;
        }
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "AudioRecord could not be initialised");
            releaseRecord();
            // Reports PAUSE when the take already has pieces and NO_READY otherwise; either way
            // startRecord refuses until a later createDefaultAudio succeeds.
            status = pcmFiles.isEmpty() ? Status.STATUS_NO_READY : Status.STATUS_PAUSE;
            return;
        }
        status = Status.STATUS_READY;
    }

    /**
     * Starts a new piece. listener, when given, gets every block read as it is written.
     */
    public void startRecord(final RecordStreamListener listener) {
        if (status != Status.STATUS_READY || audioRecord == null) {
            Log.e(TAG, "startRecord in state " + status);
            return;
        }
        // Example: fileName "memo" with two pieces already gives memo_2.pcm.
        final String pcmPath = FileUtils.getPcmFileAbsolutePath(fileName + "_" + pcmFiles.size());
        pcmFiles.add(pcmPath);
        hasNewPiece = true;
        // The thread reads from this local reference, not from the field that createDefaultAudio
        // and releaseRecord reassign.
        final AudioRecord record = audioRecord;
        // Recording starts and status becomes START before the thread runs, so the loop's first
        // check passes.
        record.startRecording();
        status = Status.STATUS_START;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataToFile(record, pcmPath, listener);
            }
        });
        recordThread.start();
    }

    public void pauseRecord() {
        if (status != Status.STATUS_START) {
            return;
        }
        // stopReading joins the writer, so the piece file is closed before makeWav reads it.
        stopReading();
        status = Status.STATUS_PAUSE;
        makeWav();
    }

    public void stopRecord() {
        if (status == Status.STATUS_START) {
            stopReading();
        }
        // The WAV is built before deletePcmFiles, because it is made from those pieces.
        makeWav();
        releaseRecord();
        deletePcmFiles();
        status = Status.STATUS_NO_READY;
    }

    /**
     * Drops the take: recording stops and its PCM pieces are deleted without making a WAV.
     */
    public void clear() {
        if (status == Status.STATUS_START) {
            stopReading();
        }
        releaseRecord();
        deletePcmFiles();
        hasNewPiece = false;
        status = Status.STATUS_NO_READY;
    }

    private void stopReading() {
        // Setting PAUSE ends the writer loop at its next check; the device is stopped only after
        // the thread has finished reading.
        status = Status.STATUS_PAUSE;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the thread reference is still cleared and the
                // device still stopped.
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
        }
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void deletePcmFiles() {
        for (String path : pcmFiles) {
            new File(path).delete();
        }
        pcmFiles.clear();
    }

    private void writeDataToFile(AudioRecord record, String pcmPath, RecordStreamListener listener) {
        byte[] buffer = new byte[bufferSizeInBytes];
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(pcmPath);
            // A read of 0 bytes just loops again; a negative error code ends the piece.
            while (status == Status.STATUS_START) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    if (listener != null) {
                        // The listener runs on the recording thread and gets the shared buffer,
                        // which the next read overwrites.
                        listener.recordOfByte(buffer, 0, read);
                    }
                } else if (read < 0) {
                    Log.e(TAG, "AudioRecord.read returned " + read);
                    break;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "writing " + pcmPath, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void makeWav() {
        // Nothing to do when no piece was added since the last build, when there are no pieces, or
        // when no name was set.
        if (!hasNewPiece || pcmFiles.isEmpty() || fileName == null) {
            return;
        }
        // Cleared before merging, so a failed merge is not retried until another piece is
        // recorded.
        hasNewPiece = false;
        try {
            mergePcmToWav(pcmFiles, FileUtils.getWavFileAbsolutePath(fileName));
        } catch (IOException e) {
            Log.e(TAG, "making " + fileName + ".wav", e);
        }
    }

    private static void mergePcmToWav(List<String> pcmPaths, String wavPath) throws IOException {
        // The header needs the total sample size before any samples are written; File.length gives
        // 0 for a missing file, which is then skipped below.
        long dataLength = 0;
        for (String path : pcmPaths) {
            dataLength += new File(path).length();
        }
        // Overwrites the WAV each time, so after each pause it holds every piece recorded so far.
        FileOutputStream out = new FileOutputStream(wavPath);
        try {
            out.write(wavHeader(dataLength));
            byte[] buffer = new byte[8192];
            for (String path : pcmPaths) {
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                FileInputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
    }

    /**
     * The 44-byte RIFF header of a PCM WAV file with dataLength bytes of samples.
     */
    private static byte[] wavHeader(long dataLength) {
        // 16000 * 1 * 16 / 8 = 32000 bytes per second.
        long byteRate = (long) AUDIO_SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        // The RIFF size counts everything after its first 8 bytes; for example, 2 s of samples is
        // 64000 bytes, giving 64036.
        long riffLength = dataLength + 36;
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        putInt(header, 4, riffLength);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // The fmt chunk is 16 bytes long, and format tag 1 means plain PCM.
        putInt(header, 16, 16);
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) CHANNELS;
        header[23] = 0;
        putInt(header, 24, AUDIO_SAMPLE_RATE);
        putInt(header, 28, byteRate);
        // Block align is 2 bytes per mono 16-bit frame, followed by the bit depth.
        header[32] = (byte) (CHANNELS * BITS_PER_SAMPLE / 8);
        header[33] = 0;
        header[34] = (byte) BITS_PER_SAMPLE;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        putInt(header, 40, dataLength);
        return header;
    }

    /**
     * Little-endian, low 32 bits only; for example, 32000 = 0x7D00 becomes 00 7D 00 00.
     */
    private static void putInt(byte[] bytes, int offset, long value) {
        bytes[offset] = (byte) (value & 0xff);
        bytes[offset + 1] = (byte) ((value >> 8) & 0xff);
        bytes[offset + 2] = (byte) ((value >> 16) & 0xff);
        bytes[offset + 3] = (byte) ((value >> 24) & 0xff);
    }
}
