/*
 * Binds a list of answers to list rows, using one of three row layouts chosen by an answer type
 * string fixed at construction. Each row shows the answer's text with glossary links, the first
 * image listed for the answer's id, and the texts of answers on the key it leads to. Tapping a row
 * marks the answer selected in the activity, then either opens the following key or goes back. The
 * adapter reads and writes shared state on the activity: answersById, currentKey,
 * selectedRootAnswerId and provinceName.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.BusquedaAbiertaActivity;
import com.daltetra.csic.botanic.datamodel.Answer;
import com.daltetra.csic.botanic.utils.BotanicUtils;

import java.util.ArrayList;
import java.util.List;

public final class AnswerListAdapter extends BaseAdapter {
    /**
     * Held as passed in, not copied, and getView indexes it directly by position.
     */
    public final List<Answer> answers;
    /**
     * TEXTO, IMAGEN or TEXTO2 picks the layout for every row; it is compared with equals, so it
     * must not be null.
     */
    public final String answerType;

    public BusquedaAbiertaActivity activity;

    public AnswerListAdapter(BusquedaAbiertaActivity activity, ArrayList<Answer> answers, String answerType) {
        this.activity = activity;
        this.answers = answers;
        this.answerType = answerType;
    }

    @Override
    public final int getCount() {
        return answers.size();
    }

    @Override
    public final Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids follow positions, not answer ids.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Answer answer = answers.get(position);
        // The inflater comes from the activity's context and inflates both the row and each child
        // text line.
        LayoutInflater inf = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled convertView is reused as is; this holds because the type is fixed for the
        // whole adapter, so every recycled row has the same layout.
        if (answerType.equals("TEXTO")){
            if (convertView == null) {
                convertView = inf.inflate(
                        R.layout.row_answer_abierta_texto1_item,
                        parent, false);
            }

            TextView titleTextView = (TextView) convertView.findViewById(R.id.title_abierta);
            BotanicUtils.linkGlossaryTerms(activity, titleTextView, answer.getTexto());

            ImageView imageView = (ImageView)convertView.findViewById(R.id.image_abierta);
            String id_clave = answer.getId();
            ArrayList<String> reducedFiles = BotanicUtils.listImageNames(activity, id_clave, 2);


            // With no image the view goes INVISIBLE rather than GONE, so the row keeps the image's
            // space and text stays aligned across rows.
            if (reducedFiles.size()>0){
                imageView.setVisibility(View.VISIBLE);
                BotanicUtils.loadScaledImage(reducedFiles.get(0), imageView, activity, 100, 100);
                imageView.setVisibility(View.VISIBLE);
            }else{
                imageView.setVisibility(View.INVISIBLE);
            }
        }else if (answerType.equals("IMAGEN")){
            if (convertView == null) {
                convertView = inf.inflate(
                        R.layout.row_answer_abierta_imagen_item,
                        parent, false);
            }

            TextView titleTextView = (TextView) convertView.findViewById(R.id.title_abierta);
            BotanicUtils.linkGlossaryTerms(activity, titleTextView, answer.getTexto());

            String id_clave = answer.getId();

            LinearLayout imagesLayout = (LinearLayout) convertView.findViewById(R.id.imagesLayout);
            ArrayList<String> reducedFiles = BotanicUtils.listImageNames(activity, id_clave, 2);

            if (reducedFiles.size()>0){
                // The image slot is the child of imagesLayout tagged "1", scaled here to 120 by
                // 120.
                ImageView v = (ImageView) imagesLayout.findViewWithTag(String.valueOf(1));
                v.setVisibility(View.VISIBLE);

                BotanicUtils.loadScaledImage(reducedFiles.get(0), v, activity, 120, 120);
            }else{
                // A reused row may still show the image of the answer it showed before.
                imagesLayout.findViewWithTag(String.valueOf(1)).setVisibility(View.GONE);
            }
        }else if (answerType.equals("TEXTO2")){
            if (convertView == null) {
                convertView = inf.inflate(
                        R.layout.row_answer_abierta_texto2_item,
                        parent, false);
            }

            TextView titleTextView = (TextView) convertView.findViewById(R.id.title_abierta);
            BotanicUtils.linkGlossaryTerms(activity, titleTextView, answer.getTexto());

            ImageView imageView = (ImageView)convertView.findViewById(R.id.image_abierta);
            String id_clave = answer.getId();
            final ArrayList<String> reducedFiles = BotanicUtils.listImageNames(activity, id_clave, 2);


            // Rows of this type use a 50 by 50 thumbnail, and tapping it opens a preview over
            // every name listed for the answer.
            if (reducedFiles.size()>0){
                imageView.setVisibility(View.VISIBLE);
                BotanicUtils.loadScaledImage(reducedFiles.get(0), imageView, activity, 50, 50);
                imageView.setOnClickListener(new ImagePreviewClickListener(this, reducedFiles));
            }else{
                // With no own image, the row falls back to the image of the answer chosen on the
                // root key, if one was recorded. A reused row drops the preview of its former answer.
                imageView.setVisibility(View.GONE);
                imageView.setOnClickListener(null);
                imageView.setClickable(false);
                String providedId = activity.selectedRootAnswerId;

                // A null or empty root id skips the fallback, leaving the image GONE.
                if (providedId != null && providedId.length()!=0){
                    ArrayList<String> rootAnswerImages = BotanicUtils.listImageNames(activity, providedId, 2);
                    if (rootAnswerImages.size()>0){
                        BotanicUtils.loadScaledImage(rootAnswerImages.get(0), imageView, activity, 100, 100);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{
            convertView = null;
        }

        // The shared binding below runs only when one of the three known layouts was bound.
        if (convertView!=null){

            ArrayList<String> providedNames = new ArrayList<String>();
            LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.linear_abierta);
            // Cleared first because a recycled row still holds the child lines of the answer it
            // showed before.
            mainLayout.removeAllViews();

            // Child lines appear only when the answer leads to another key, so a blank or
            // whitespace following id gives none.
            if (answer.getFollowing_idclave()!=null && answer.getFollowing_idclave().trim().length()!=0){

                // For the answer with id 501, a non-empty province name on the activity replaces
                // the texts of the following key.
                if (answer.getId().equalsIgnoreCase("501") && activity.provinceName.length()>0){
                    providedNames.add(activity.provinceName);
                }else{
                    providedNames.addAll(activity.collectAnswerTexts(answer.getFollowing_idclave()));
                }
            }

            // Blank names are skipped, and each remaining name is rendered as HTML in its own
            // inflated line.
            for (String name: providedNames){
                if (name.trim().length()>0){
                    TextView childTextView = (TextView) inf.inflate(R.layout.children_item, parent, false);
                    childTextView.setText(Html.fromHtml(name));
                    mainLayout.addView(childTextView);
                }
            }

            // A new listener replaces the old one on each bind, so a reused row always acts on its
            // current answer.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectedId = answer.getId();
                    // The answer is looked up again by id so the selected flag is set on the
                    // activity's own instance, not just on this list's copy.
                    Answer selectedAnswer = activity.answersById.get(selectedId);
                    // Unless the current key allows multiple choices, the other answers of this
                    // key are deselected before this one is marked.
                    if (!activity.currentKey.getSeleccion().equals("MULTIPLE")) {
                        activity.deselectAnswers(activity.currentKey.getIdclave(), selectedId);
                    }
                    selectedAnswer.setSelected(true);
                    // A choice on key A0 is remembered as the root answer, which TEXTO2 rows use
                    // for their image fallback.
                    if (activity.currentKey.getIdclave().equals("A0")) {
                        activity.selectedRootAnswerId = selectedId;
                    }
                    // For example, an answer whose following id is B3 opens key B3, while one with
                    // a blank following id returns to the previous screen.
                    if (selectedAnswer.getFollowing_idclave() != null && selectedAnswer.getFollowing_idclave().trim().length() != 0) {
                        activity.navigateToKey(selectedAnswer.getFollowing_idclave(), true, true);
                    } else {
                        activity.onBackPressed();
                    }
                }
            });

            // Only TEXTO rows change their background, using a separate drawable when child lines
            // are present.
            if (answerType.equals("TEXTO")){
                LinearLayout rowLinear = (LinearLayout) convertView.findViewById(R.id.rowLinearLayout);
                if (providedNames.size()>0){
                    rowLinear.setBackgroundDrawable(DrawableLoader.getDrawable(activity, R.drawable.busqueda_abierta_bg_children));
                }else{
                    rowLinear.setBackgroundDrawable(DrawableLoader.getDrawable(activity, R.drawable.busqueda_abierta_bg));
                }
            }
        }

        return convertView;
    }
}
