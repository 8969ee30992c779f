/*
 * Fills a recycled row for each Answer. The text goes through BotanicUtils.linkGlossaryTerms so
 * glossary words become links, and the image slot shows the first name that
 * BotanicUtils.listImageNames returns for the answer's id. The click listener is bound again on
 * every getView, so a reused row always acts on the answer it currently shows. A tap adds to the
 * activity's answerHistory only when it moves on to another key.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.BusquedaGuiadaActivity;
import com.daltetra.csic.botanic.activities.FichaActivity;
import com.daltetra.csic.botanic.datamodel.Answer;
import com.daltetra.csic.botanic.utils.BotanicUtils;

import java.util.ArrayList;

/**
 * Answers of the current guided key, with their image when one exists. A tap records the
 * answer's respuesta and goes to its following key, or opens the sheet of its idFicha when it has
 * none.
 */
public final class AnswersAdapter extends BaseAdapter {

    public final BusquedaGuiadaActivity activity;
    public final ArrayList<Answer> answers;

    public AnswersAdapter(BusquedaGuiadaActivity activity, ArrayList<Answer> answers) {
        this.activity = activity;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Answer answer = answers.get(position);
        // Rows are reused, so every view property below is set on each call, never only at
        // inflation.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_answer_abierta_texto1_item, parent, false);
        }
        BotanicUtils.linkGlossaryTerms(activity, (TextView) convertView.findViewById(R.id.title_abierta), answer.getTexto());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_abierta);
        ArrayList<String> images = BotanicUtils.listImageNames(activity, answer.getId(), 2);
        // INVISIBLE rather than GONE keeps the image's space, so rows with and without an image
        // keep the same layout.
        imageView.setVisibility(images.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        if (!images.isEmpty()) {
            BotanicUtils.loadScaledImage(images.get(0), imageView, activity, 100, 100);
        }

        convertView.setOnClickListener(v -> {
            String following = answer.getFollowing_idclave();
            // A null, empty or blank following key counts as none; e.g. " 12 " is trimmed and
            // navigated to as "12", while " " opens the sheet instead.
            if (following != null && following.trim().length() > 0) {
                // The answer is recorded before navigating, so the history already holds it when
                // the next key is shown.
                activity.answerHistory.add(answer.getRespuesta());
                activity.navigateToKey(following.trim(), true, false, true);
            } else {
                Intent intent = new Intent(activity, FichaActivity.class);
                // The sheet to open is passed as the answer's idFicha under the "id" extra.
                intent.putExtra("id", answer.getIdFicha());
                activity.startWithSlideAnimation(intent);
            }
        });
        return convertView;
    }
}
