package com.daldevio.client.sound;

import com.daldevio.config.AlarmConfigManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays user-provided .ogg sound files directly through OpenAL, for custom
 * alarm sounds that Minecraft's own resource/SoundEvent system can't load
 * from an arbitrary path on disk at runtime.
 */
@Environment(EnvType.CLIENT)
public final class CustomSoundPlayer {
    private static final Logger LOGGER = LoggerFactory.getLogger("armor_alarm");

    /** filePath -> decoded OpenAL buffer id, so we don't re-decode the same file every play. */
    private static final Map<String, Integer> BUFFER_CACHE = new HashMap<>();
    /** entryId -> currently playing OpenAL source id. */
    private static final Map<String, Integer> ACTIVE_SOURCES = new HashMap<>();
    /** Preview source ids, each deleted once it has stopped playing. */
    private static final List<Integer> PREVIEW_SOURCES = new ArrayList<>();

    private CustomSoundPlayer() {
    }

    public static void playPreview(String filePath) {
        // Previews share this fixed key and are never added to ACTIVE_SOURCES, so they cannot be
        // stopped early and overlapping previews all play. Sources of finished previews are
        // deleted here, before the new one is made.
        PREVIEW_SOURCES.removeIf(source -> {
            if (AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING) {
                return false;
            }
            AL10.alDeleteSources(source);
            return true;
        });
        play("__preview__", filePath, false);
    }

    public static void startLoop(String entryId, String filePath) {
        if (ACTIVE_SOURCES.containsKey(entryId)) {
            return;
        }
        play(entryId, filePath, true);
    }

    public static void startTimed(String entryId, String filePath) {
        if (ACTIVE_SOURCES.containsKey(entryId)) {
            return;
        }
        // Does not loop, so the sound plays once and stops at the end of the file, but its source
        // stays in ACTIVE_SOURCES until stop() is called.
        play(entryId, filePath, false);
    }

    /** Translates an OpenAL error code into its name, for readable logging. */
    private static String alErrorName(int errorCode) {
        return switch (errorCode) {
            case AL10.AL_NO_ERROR -> "AL_NO_ERROR";
            case AL10.AL_INVALID_NAME -> "AL_INVALID_NAME";
            case AL10.AL_INVALID_ENUM -> "AL_INVALID_ENUM";
            case AL10.AL_INVALID_VALUE -> "AL_INVALID_VALUE";
            case AL10.AL_INVALID_OPERATION -> "AL_INVALID_OPERATION";
            case AL10.AL_OUT_OF_MEMORY -> "AL_OUT_OF_MEMORY";
            default -> "UNKNOWN(" + errorCode + ")";
        };
    }

    private static boolean checkAlError(String afterStep) {
        int error = AL10.alGetError();
        if (error != AL10.AL_NO_ERROR) {
            LOGGER.error("OpenAL error after {}: {}", afterStep, alErrorName(error));
            return true;
        }
        return false;
    }

    /**
     * Decodes the .ogg file (once, then caches the resulting OpenAL buffer)
     * and starts a new OpenAL source playing it, optionally looping back
     * to the start when it reaches the end. The volume comes from the mod's alarm-volume setting.
     */
    private static void play(String entryId, String filePath, boolean looping) {
        LOGGER.info("CustomSoundPlayer.play called. entryId={}, filePath={}, looping={}", entryId, filePath, looping);
        if (filePath == null || filePath.isBlank()) {
            LOGGER.warn("CustomSoundPlayer.play: filePath is null/blank, aborting playback.");
            return;
        }
        try {
            // computeIfAbsent stores the failure value 0 as well, so a file that failed once is
            // not retried until invalidate() removes it.
            int buffer = BUFFER_CACHE.computeIfAbsent(filePath, CustomSoundPlayer::decodeToBuffer);
            LOGGER.info("Decoded/cached AL buffer id={} for {}", buffer, filePath);
            if (buffer == 0) {
                LOGGER.warn("Buffer id was 0 (decode failed earlier) - aborting playback.");
                return; // Decoding failed - already logged in decodeToBuffer.
            }

            int source = AL10.alGenSources();
            // Errors from this and the following set-up calls are only logged; playback keeps
            // going with whatever source id was returned.
            checkAlError("alGenSources");
            LOGGER.info("Generated AL source id={}", source);
            AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
            checkAlError("alSourcei(AL_BUFFER)");
            AL10.alSourcei(source, AL10.AL_LOOPING, looping ? AL10.AL_TRUE : AL10.AL_FALSE);
            checkAlError("alSourcei(AL_LOOPING)");

            int volumePercent = AlarmConfigManager.getInstance().getConfig().getAlarmVolume();
            // Same clamping as AlarmSoundPlayer; the volume is read once here, so a later config
            // change does not affect a source that is already playing.
            float gain = Math.clamp(volumePercent, 1, 100) / 100.0F;
            AL10.alSourcef(source, AL10.AL_GAIN, gain);
            checkAlError("alSourcef(AL_GAIN)");
            AL10.alSourcef(source, AL10.AL_PITCH, 1.0F);
            checkAlError("alSourcef(AL_PITCH)");

            // Source placed on the listener itself, so it plays non-positionally.
            AL10.alSourcei(source, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
            checkAlError("alSourcei(AL_SOURCE_RELATIVE)");
            // With relative positioning, position (0,0,0) sits on the listener, so the sound does
            // not change as the player moves or turns.
            AL10.alSource3f(source, AL10.AL_POSITION, 0.0F, 0.0F, 0.0F);
            checkAlError("alSource3f(AL_POSITION)");

            AL10.alSourcePlay(source);
            checkAlError("alSourcePlay");
            int state = AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE);
            LOGGER.info("Source state immediately after alSourcePlay: {} (AL_PLAYING={})", state, AL10.AL_PLAYING);

            if (!"__preview__".equals(entryId)) {
                // An entry that is already playing is overwritten here when called from play
                // directly; the public start methods check for this before calling.
                ACTIVE_SOURCES.put(entryId, source);
            } else {
                PREVIEW_SOURCES.add(source);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to play custom alarm sound: {}", filePath, e);
        }
    }

    public static void stop(String entryId) {
        Integer source = ACTIVE_SOURCES.remove(entryId);
        if (source == null) {
            return;
        }
        AL10.alSourceStop(source);
        // The source is deleted after it is stopped, but the shared buffer is kept in BUFFER_CACHE
        // for the next play.
        AL10.alDeleteSources(source);
    }

    public static void stopAll() {
        // Previews are not in this map, so they are not stopped here.
        for (int source : ACTIVE_SOURCES.values()) {
            AL10.alSourceStop(source);
            AL10.alDeleteSources(source);
        }
        ACTIVE_SOURCES.clear();
    }

    public static boolean isPlaying(String entryId) {
        return ACTIVE_SOURCES.containsKey(entryId);
    }

    /**
     * Reads the .ogg file entirely into memory, decodes it to raw 16-bit PCM
     * with stb_vorbis, and uploads it to a fresh OpenAL buffer.
     *
     * Returns 0 on any failure (file not found, corrupt/unreadable .ogg, etc.)
     * so {@link #play} just logs and skips playback for that alarm rather than crashing.
     */
    private static int decodeToBuffer(String filePath) {
        try {
            byte[] fileBytes = Files.readAllBytes(Path.of(filePath));
            LOGGER.info("Read {} bytes from {}", fileBytes.length, filePath);

            ByteBuffer vorbisData = BufferUtils.createByteBuffer(fileBytes.length);
            vorbisData.put(fileBytes);
            vorbisData.flip();

            int channels;
            int sampleRate;
            ShortBuffer pcm;
            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer errorBuf = stack.mallocInt(1);
                // The data must be a direct buffer, which is why the bytes are copied into a
                // BufferUtils buffer instead of being wrapped.
                long handle = STBVorbis.stb_vorbis_open_memory(vorbisData, errorBuf, null);
                if (handle == 0L) {
                    LOGGER.error("Could not decode .ogg file (error {}): {}", errorBuf.get(0), filePath);
                    return 0;
                }
                STBVorbisInfo info = STBVorbisInfo.malloc(stack);
                STBVorbis.stb_vorbis_get_info(handle, info);
                channels = info.channels();
                sampleRate = info.sample_rate();

                int samples = STBVorbis.stb_vorbis_stream_length_in_samples(handle);
                LOGGER.info("Decoded ogg info: channels={}, sampleRate={}, samples={}", channels, sampleRate, samples);
                // The size is in shorts: frames times channels. Example: 44100 stereo frames need
                // 88200 shorts.
                pcm = BufferUtils.createShortBuffer(samples * channels);
                int samplesActuallyRead = STBVorbis.stb_vorbis_get_samples_short_interleaved(handle, channels, pcm);
                LOGGER.info("stb_vorbis_get_samples_short_interleaved returned {} sample-frames (requested {})",
                        samplesActuallyRead, samples);
                pcm.position(0);
                // The limit is cut to what was actually decoded, which can be fewer frames than
                // the reported stream length, so the unfilled tail of the buffer is not uploaded.
                pcm.limit(samplesActuallyRead * channels);
                // The handle is closed only on the success path; on the early return above it was
                // never opened.
                STBVorbis.stb_vorbis_close(handle);
            }

            int alFormat;
            if (channels == 1) {
                alFormat = AL10.AL_FORMAT_MONO16;
            } else if (channels == 2) {
                alFormat = AL10.AL_FORMAT_STEREO16;
            } else {
                LOGGER.error("Unsupported channel count {} for {} - only mono/stereo are supported.", channels, filePath);
                return 0;
            }

            if (pcm.remaining() == 0) {
                LOGGER.error("Decoded 0 PCM samples for {} - the file may be empty, corrupt, or an unsupported Vorbis variant.", filePath);
                return 0;
            }

            int bufferId = AL10.alGenBuffers();
            if (checkAlError("alGenBuffers")) {
                return 0;
            }
            AL10.alBufferData(bufferId, alFormat, pcm, sampleRate);
            if (checkAlError("alBufferData")) {
                // The new buffer id is released so a failed upload does not leave an orphan buffer
                // behind; 0 is returned and cached as a failure.
                AL10.alDeleteBuffers(bufferId);
                return 0;
            }
            // The PCM size is logged in bytes, at 2 bytes per 16-bit sample.
            LOGGER.info("Uploaded AL buffer id={} ({} bytes PCM, format={}, rate={})",
                    bufferId, pcm.remaining() * 2, alFormat, sampleRate);
            return bufferId;
        } catch (IOException e) {
            LOGGER.error("Failed to read custom alarm sound file: {}", filePath, e);
            return 0;
        } catch (Exception e) {
            LOGGER.error("Failed to decode custom alarm sound file: {}", filePath, e);
            return 0;
        }
    }

    /** Evicts a previously-cached decoded buffer for `filePath`, forcing a re-decode on next play (e.g. after the file changes). */
    public static void invalidate(String filePath) {
        Integer buffer = BUFFER_CACHE.remove(filePath);
        if (buffer != null) {
            // Deleting a buffer that is still attached to a playing source fails in OpenAL; if
            // that happens, it is not checked here.
            AL10.alDeleteBuffers(buffer);
        }
    }
}
