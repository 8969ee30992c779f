package com.daltetra.csic.botanic.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;
import com.daltetra.csic.botanic.activities.CSICActivity;
import com.daltetra.csic.botanic.application.AppCsic;
import com.daltetra.csic.botanic.datamodel.GlosarioTermino;
import com.daltetra.csic.botanic.datamodel.Tree;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import unnamed.GlossaryTermSpan;

public final class BotanicUtils {

    /**
     * Finds Tree in trees list by an idespecie
     * */
    public static Tree findTreeByEspecieId(CSICActivity activity, String idespecie) {
        ArrayList<Tree> trees = ((AppCsic)activity.getApplicationContext()).allTrees;

        // Returns null both when the tree list is not loaded and when no tree has that idespecie.
        if (trees != null)
            for (Tree tree : trees)
                if (tree.getIdespecie().equals(idespecie))
                    return tree;

        return null;

    }

    /**
     * Return the list of listed trees on th DDBB
     * @param activity, the current activity
     *
     * @return list The list of project's trees.
     */
    public static ArrayList<Tree> getListedTrees(CSICActivity activity) {

        ArrayList<Tree> resp = new ArrayList<>();

        ArrayList<Tree> listedTrees = ((AppCsic)activity.getApplicationContext()).allTrees;
        // Recupero los ids de las especies listadas
        ArrayList<String> listedIds = AppCsic.getFavourites();

        // An empty listedIds yields an empty result without scanning the trees.
        if (listedIds.size() > 0) {
            for(Tree tree: listedTrees) {
                if (listedIds.contains(tree.getIdespecie())) {
                    resp.add(tree);
                    // Stops early once every listed id has a match; this assumes each idespecie
                    // appears at most once among the trees.
                    if (resp.size() == listedIds.size()) {
                        break;
                    }
                }
            }
        }
        return resp;
    }


    public static ArrayList<String> listImageNames(Activity act, String id, int imgType) {

        String auxId;

        // Left-pads the id with zeros to at least three characters, so "7" becomes "007" and a
        // resource name looks like "especie_007_01".
        while (id.length() < 3) {
            id = "0" + id;
        }

        // Type 0 is rejected outright; any other unknown type falls to default and uses the bare
        // padded id as the base name.
        if (imgType == 0) {
            throw new NullPointerException();
        }

        // imgType: 1 = especie, 2 = clave, 3 = glosario
        switch (imgType) {
            case 1:
                auxId = "especie_" + id;
                break;
            case 2:
                auxId = "clave_" + id;
                break;
            case 3:
                auxId = "glosario_" + id;
                break;
            default:
                auxId = id;
                break;
        }

        ArrayList<String> images = new ArrayList<String>();

        int counter = 1;
        String baseName = auxId;
        // Numbering starts at _01, two digits; the loop stops at the first missing drawable, so a
        // gap ends the list.
        auxId += "_01";

        while (act.getResources().getIdentifier(auxId,"drawable", act.getPackageName()) != 0 ) {
            images.add(auxId);
            counter++;
            auxId = baseName + (counter < 10 ? "_0" : "_") + counter;
        }

        return images;
    }

    /**
     * Method to check if a selected idespecie is present on the listed tree's ids
     */
    public static boolean isInListedIds(CSICActivity activity, String idespecie) {

        // Recupero los ids de las especies listadas
        ArrayList<String> listedIds = AppCsic.getFavourites();
        // compruebo si el idespecie existe en dicha tabla

        if(listedIds.contains(idespecie)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method to set TextView text and background depending on is procedencia
     */
    public static void bindProcedencia(CSICActivity activity, Tree tree, TextView textview) {
        textview.setText(tree.getProcedencia());

        // Comparison ignores case against the localized "autóctono" string; any other procedencia
        // gets the non-native background.
        if (tree.getProcedencia().equalsIgnoreCase(activity.getResources().getString(R.string.especie_autoctono))) {
            textview.setBackgroundColor(activity.getResources().getColor(R.color.csic_autoctona_bg));
        } else {
            textview.setBackgroundColor(activity.getResources().getColor(R.color.csic_autoctona_no_bg));
        }
    }

    /**
     * Method to show an image scaled to fit the requested size
     * */
    public static boolean loadScaledImage (final String imageName, ImageView iv, Activity parent, final int reqWidth, final int reqHeight) {
        try {
            int id = parent.getResources().getIdentifier(imageName, "drawable", parent.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, in which case the method
            // returns false and leaves the ImageView unchanged.
            if (id != 0) {
                final Resources resources = parent.getResources();
                Bitmap bitmap = null;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First decode reads only the bounds (outWidth/outHeight) and allocates no
                    // pixels, so the real decode below can be sampled down before memory is used.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(resources, id, options);

                    //Calculate inSampleSize
                    // Raw height and width of image
                    final int height = options.outHeight;
                    final int width = options.outWidth;
                    int inSampleSize = 1;

                    if (height > reqHeight || width > reqWidth) {

                        final int halfHeight = height / 2;
                        final int halfWidth = width / 2;

                        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                        // height and width larger than the requested height and width.
                        while ((halfHeight / inSampleSize) > reqHeight
                                && (halfWidth / inSampleSize) > reqWidth) {
                            inSampleSize *= 2;
                        }
                    }

                    // Decode bitmap with inSampleSize set
                    options.inSampleSize = inSampleSize;
                    // Must be reset, otherwise the second decode would again return only bounds
                    // and bitmap would stay null.
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeResource(resources, id, options);
                } catch (Exception e) {
                    // Decode failures are only logged; bitmap stays null and the method returns
                    // false.
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Method to link all glossary terms listed on an html text to the glossary
     * */
    @SuppressWarnings("deprecation")
    public static void linkGlossaryTerms(CSICActivity activity, TextView textView, String html) {

        // Does nothing at all if any argument is null; the TextView keeps its previous text.
        if (activity != null && textView != null && html != null) {
            Spanned sp = Html.fromHtml(html);

            Spannable span = Spannable.Factory.getInstance().newSpannable(sp);

            // Matching runs on the lowercased plain text so offsets line up with span, and aliases
            // are lowercased too, making the match case-insensitive.
            String temp = span.toString().toLowerCase();

            ArrayList<int[]> spans = new ArrayList<>();
            ArrayList<ClickableSpan> clickableSpans = new ArrayList<>();

            ArrayList<GlosarioTermino> glosario = ((AppCsic)activity.getApplicationContext()).glossary;

            ArrayList<String> alias = new ArrayList<>();

            if (glosario != null) {
                for (GlosarioTermino termino : glosario) {
                    // split by ',' and trim spaces
                    ArrayList<String> alist = new ArrayList<>();
                    String[] aliasParts = termino.getAlias().split(",");

                    for (String s : aliasParts) {
                        // Empty and whitespace-only entries from the comma list are dropped so
                        // they do not add empty alternatives to the pattern.
                        if (s.trim().length()>0) {
                            alist.add(s.trim().toLowerCase());
                        }
                    }

                    alias.addAll(alist);
                }
            }

            // Aliases are joined unescaped, so any regex metacharacter in an alias changes the
            // pattern. With no aliases the group is empty and the empty alternative can match at
            // word boundaries, producing zero-length spans.
            String regex = "\\b("  + StringUtils.join(alias,"|") + ")\\b";

            Pattern pt = Pattern.compile(regex);
            Matcher m = pt.matcher(temp);

            while (m.find()) {
                String foundGlossName = m.group(1);
                spans.add(new int[]{m.start(), m.end()});
                clickableSpans.add(new GlossaryTermSpan(activity, foundGlossName));
            }

            int i = 0;

            // clickableSpans and spans are filled in the same order, so index i pairs each span
            // object with its start/end range.
            for (ClickableSpan cs : clickableSpans) {

                span.setSpan(cs, spans.get(i)[0], spans.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i++;
            }

            textView.setText(span);

            // One movement method instance is created lazily and shared by every TextView this
            // method binds.
            if (TextViewFixTouchConsume.TouchLinkMovement.instance == null) {
                TextViewFixTouchConsume.TouchLinkMovement.instance = new TextViewFixTouchConsume.TouchLinkMovement();
            }

            textView.setMovementMethod(TextViewFixTouchConsume.TouchLinkMovement.instance);
        }
    }
}
