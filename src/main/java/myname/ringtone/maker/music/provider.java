package myname.ringtone.maker.music;

import androidx.core.content.FileProvider;

/**
 * provider which allows to share files
 */
public class provider extends FileProvider {
}
