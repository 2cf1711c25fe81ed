package nb;

import com.zalrirex.adrama.model.ReleaseFullResponse;
import com.zalrirex.adrama.model.ReleaseInfoResponse;
import com.zalrirex.adrama.model.video.VideoResponse;

import io.reactivex.rxjava3.functions.Function;

/**
 * Takes a release answer into the cache of the settings store: 0 the release with its info (the
 * answer goes on), 1 the release's seasons (the seasons go on), 2 the info of a release (the info
 * goes on). An answer that failed becomes its message as an error.
 */
public final class ReleaseMapper implements Function<Object, Object> {

    private final SettingsStore cache;
    private final int releaseId;
    private final int index;

    public ReleaseMapper(SettingsStore cache, int releaseId, int index) {
        this.cache = cache;
        this.releaseId = releaseId;
        this.index = index;
    }

    @Override
    public Object apply(Object answer) throws Exception {
        switch (index) {
            case 0:
                // The answer's type must match the index, or the cast throws.
                ReleaseFullResponse full = (ReleaseFullResponse) answer;
                // A failed answer becomes an error with its message, and nothing is cached.
                if (!full.getSuccess()) {
                    throw new Exception(full.getMessage());
                }
                cache.releases.put(releaseId, full.getItem());
                // Info is stored only when present, so a missing one leaves any earlier entry in
                // place.
                if (full.getInfo() != null) {
                    cache.infoCache.put(releaseId, full.getInfo());
                }
                // The whole answer goes on, not just the release item.
                return full;
            case 1:
                VideoResponse video = (VideoResponse) answer;
                if (!video.getSuccess()) {
                    throw new Exception(video.getMessage());
                }
                // Seasons are stored as given, a null list included.
                cache.seasonCache.put(releaseId, video.getSeasons());
                return video.getSeasons();
            // Any index other than 0 and 1 reads the answer as a release info answer.
            default:
                ReleaseInfoResponse info = (ReleaseInfoResponse) answer;
                if (!info.getSuccess()) {
                    throw new Exception(info.getMessage());
                }
                cache.infoCache.put(releaseId, info.getInfoResult());
                return info.getInfoResult();
        }
    }
}
