/*
 * Bottom sheet listing the qualities of the stream the hosting player activity plays. It reads the
 * available qualities, the current choice and the playing resolution from whichever player
 * activity hosts it. A tap saves the internal player's position, switches the host to the tapped
 * quality and closes the sheet. Any other host gets an empty list.
 */
package ad;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalrirex.adrama.R;
import com.zalrirex.adrama.ui.activities.players.InternalPlayerActivity;
import com.zalrirex.adrama.ui.activities.players.TogetherPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The players' settings sheet: the qualities of the stream that plays, the current one checked
 * ("Авто" with the resolution that plays); a tap switches the player to that quality.
 */
public class PlayerSettingsSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_player_settings, container, false);
        ListView list = view.findViewById(R.id.qualities);
        // In the players' order, highest first (the map itself keeps none).
        List<String> qualities = new ArrayList<>();
        // Only qualities in this fixed list are shown, so a key in the host's map that is missing
        // here never appears as a row.
        for (String quality : new String[]{"2160p", "1080p", "720p", "480p", "360p", "240p", "Авто", "mp4"}) {
            if (qualities().containsKey(quality)) {
                qualities.add(quality);
            }
        }
        List<String> labels = new ArrayList<>();
        String current = currentQuality();
        for (String quality : qualities) {
            // Only the automatic choice, when it is current and a resolution is known, gets a
            // suffix; with a playing resolution "X" the row reads "Авто (X)", and every other row
            // shows the bare key.
            labels.add(quality.equals("Авто") && quality.equals(current) && playingResolution() != null
                    ? quality + " (" + playingResolution() + ")" : quality);
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, labels));
        // indexOf gives -1 when the current quality is not among the listed ones.
        list.setItemChecked(qualities.indexOf(current), true);
        list.setOnItemClickListener((parent, item, position, id) -> {
            // Labels were built in the same order as qualities, so the row position maps straight
            // to the key, not to the decorated label.
            selectQuality(qualities.get(position));
            dismiss();
        });
        return view;
    }

    /**
     * Each call asks the host again rather than caching, so the rows reflect the player's map at
     * the time the view is created.
     */
    private ArrayMap<String, String> qualities() {
        FragmentActivity host = requireActivity();
        if (host instanceof InternalPlayerActivity) {
            return ((InternalPlayerActivity) host).availableQualities();
        }
        if (host instanceof TogetherPlayerActivity) {
            return ((TogetherPlayerActivity) host).getAvailableQualities();
        }
        return new ArrayMap<>();
    }

    /**
     * The internal player reports its pending choice, the together player its applied one.
     */
    private String currentQuality() {
        FragmentActivity host = requireActivity();
        if (host instanceof InternalPlayerActivity) {
            return ((InternalPlayerActivity) host).pendingQuality;
        }
        if (host instanceof TogetherPlayerActivity) {
            return ((TogetherPlayerActivity) host).quality;
        }
        return "";
    }

    /**
     * Null means no resolution is known, so no label gets a suffix.
     */
    private String playingResolution() {
        FragmentActivity host = requireActivity();
        if (host instanceof InternalPlayerActivity) {
            return ((InternalPlayerActivity) host).videoResolution;
        }
        if (host instanceof TogetherPlayerActivity) {
            return ((TogetherPlayerActivity) host).videoQuality;
        }
        return null;
    }

    private void selectQuality(String quality) {
        FragmentActivity host = requireActivity();
        if (host instanceof InternalPlayerActivity) {
            InternalPlayerActivity player = (InternalPlayerActivity) host;
            // The new stream resumes where the old one was.
            player.savedPosition = player.player.getCurrentPosition();
            // savedPosition is set before the switch so the new stream can start from it.
            player.switchQuality(quality);
        }
        // The two checks are separate ifs, so a host of neither type leaves the tap with no effect
        // beyond closing the sheet.
        if (host instanceof TogetherPlayerActivity) {
            ((TogetherPlayerActivity) host).applyQuality(quality);
        }
    }
}
