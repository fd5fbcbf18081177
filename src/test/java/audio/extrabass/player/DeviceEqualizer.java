package audio.extrabass.player;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Stand-in for a device's equalizer engine, which Robolectric's ShadowEqualizer lacks (it has five
 * bands, no level range and no presets): five bands of -1500..1500 mB at 60 Hz, 230 Hz, 910 Hz,
 * 3.6 kHz and 14 kHz, and the presets Normal and Rock, whose band levels usePreset sets, as a
 * device does; and a bass boost and a virtualizer that start at strength 0 (ShadowAudioEffect
 * answers an unset parameter with 4 bytes, too many for a strength). Everything else is recorded
 * by ShadowAudioEffect.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    static final String[] PRESETS = {"Normal", "Rock"};
    static final short[][] LEVELS = {{0, 0, 0, 0, 0}, {500, 300, -100, 300, 500}};
    private static final int[] CENTER_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        ByteBuffer param = key.duplicate().order(ByteOrder.nativeOrder());
        int which = param.getInt(0);
        int index = param.capacity() >= 8 ? param.getInt(4) : 0;
        ByteBuffer value = ByteBuffer.allocate(Equalizer.PARAM_STRING_SIZE_MAX).order(ByteOrder.nativeOrder());
        if (which == Equalizer.PARAM_LEVEL_RANGE) {
            value.putShort((short) -1500).putShort((short) 1500);
        } else if (which == Equalizer.PARAM_CENTER_FREQ) {
            value.putInt(CENTER_MILLIHERTZ[index]);
        } else if (which == Equalizer.PARAM_GET_NUM_OF_PRESETS) {
            value.putShort((short) PRESETS.length);
        } else if (which == Equalizer.PARAM_GET_PRESET_NAME) {
            value.put(PRESETS[index].getBytes()).put((byte) 0);
        } else {
            return super.getDefaultParameter(key);
        }
        value.flip();
        return Optional.of(value);
    }

    @Override
    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        if (p.getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < LEVELS[preset].length; band++) {
                byte[] key = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                        .putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
                byte[] level = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(LEVELS[preset][band]).array();
                super.native_setParameter(8, key, 2, level);
            }
        }
        return super.native_setParameter(psize, param, vsize, value);
    }

    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            return strength(key, BassBoost.PARAM_STRENGTH);
        }
    }

    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            return strength(key, Virtualizer.PARAM_STRENGTH);
        }
    }

    private static Optional<ByteBuffer> strength(ByteBuffer key, int param) {
        if (key.duplicate().order(ByteOrder.nativeOrder()).getInt(0) != param) return Optional.empty();
        return Optional.of(ByteBuffer.allocate(2));
    }
}
