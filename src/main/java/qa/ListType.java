package qa;

import com.google.gson.reflect.TypeToken;
import com.zalrirex.adrama.model.Release;

import java.util.List;

/**
 * The type of a cached release list, for Gson.
 */
public class ListType extends TypeToken<List<Release>> {
}
