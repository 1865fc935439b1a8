/*
 * Lazily created singleton that holds the twelve built-in categories and, for each category title,
 * the question list loaded from an encrypted asset. Construction builds the categories, then
 * decrypts and parses the asset, then logs each category's question count. The JSON maps a title
 * to an array of objects whose q, ca and ia fields become a Question's prompt, answer and
 * pipe-separated wrong choices. Questions are found only where a JSON key equals a category title
 * exactly.
 */
package app.quiz;

import android.content.res.AssetManager;

import com.galrifen.spell.MainActivity;

import common.AppState;
import common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuizRepository {
    private static QuizRepository instance;
    List categories = new ArrayList();
    Map questionsByCategory = new HashMap();
    
    /**
     * Construction reads resources and assets through AppState's context, so the first call must
     * come after that context is available.
     */
    public static QuizRepository getInstance(){
        if(instance == null){
            instance = new QuizRepository();
        }
        return instance;
    }
    
    private QuizRepository(){
        categories.add(new Category(1, "Spelling Quiz 1"));
        categories.add(new Category(2, "Spelling Quiz 2"));
        categories.add(new Category(3, "Spelling Quiz 3"));
        categories.add(new Category(4, "Spelling Quiz 4"));
        categories.add(new Category(5, "Spelling Quiz 5"));
        categories.add(new Category(6, "Spelling Quiz 6"));
        categories.add(new Category(7, "Spelling Quiz 7"));
        categories.add(new Category(8, "Spelling Quiz 8"));
        categories.add(new Category(9, "Synonyms Quiz"));
        categories.add(new Category(10, "Antonym Quiz"));
        categories.add(new Category(11, "Plural Quiz"));
        categories.add(new Category(12, "Simple Past Tense Quiz"));
        loadQuestions();
        for(Category category : (List<Category>) categories){
            List questions = getQuestions(category.getTitle());
            int count = questions.size();
            Logger.debug("joke count:", category.getTitle() + " " + count);
        }
    }
    
    private static String decrypt(InputStream asset){
        String key = MainActivity.TOKEN + "|KEY_SUFFIX_24";
        byte[] buffer = new byte[1024];
        try{
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int count = 0;
            // Reads in 1024-byte chunks until read returns -1, then decrypts the whole asset in
            // one doFinal.
            while((count = asset.read(buffer)) >= 0){
                bout.write(buffer, 0, count);
            }
            byte[] raw = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] result = cipher.doFinal(bout.toByteArray());
            bout.close();
            return new String(result, "utf-8");
        }catch(Exception ex){
            Logger.error("decrypt config failed: " +  ex.getMessage());
            return null;
        }
    }
    
    private void loadQuestions(){
        try{
            AssetManager assets = AppState.getContext().getAssets();
            // Any failure is caught below and only printed, so the map can end up empty or only
            // partly filled.
            InputStream asset = assets.open("spellquiz");
                String raw = decrypt(asset);
                JSONObject root = new JSONObject(raw);
                asset.close();
                
                Iterator<String> keys = root.keys();
                while(keys.hasNext()){
                    String key = keys.next();
                    
                    JSONArray questions = root.getJSONArray(key);
                    List categoryQuestions = new ArrayList();
                    for(int i = 0; i < questions.length(); i ++){
                        JSONObject object = questions.getJSONObject(i);
                        // Missing fields become empty strings instead of failing the entry.
                        String prompt = object.optString("q", "");
                        String answer = object.optString("ca", "");
                        String choices = object.optString("ia", "");
                        Question q = new Question(prompt, answer, choices);
                        categoryQuestions.add(q);
                    }
                    questionsByCategory.put(key, categoryQuestions);
                }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    
    public List getCategories(){
        return categories;
    }
    
    public Category findCategory(String title){
        for(Category category : (List<Category>)categories){
            // Case-insensitive comparison; returns the first match, or null when none matches.
            if(category.getTitle().compareToIgnoreCase(title) == 0){
                return category;
            }
        }
        return null;
    }
    
    /**
     * Draws random categories for up to 100 attempts, skipping any whose level is already at or
     * past its last question. For a usable category it advances the saved level by one and returns
     * that question, tagged with its category and index; it returns null when every attempt fails.
     */
    public Question pickRandomQuestion() {
        int loop = 0;
        while(true) {
            loop += 1;
            Random random = new Random();
            int id = random.nextInt(getCategories().size());
            Category category = (Category) getCategories().get(id);
            // The limit is checked after the draw, so 100 attempts run and the 101st returns null.
            if (loop > 100) return null;
            List questions = getQuestions(category.getTitle());
            if ((questions.size() - 1 <= category.getLevel())) continue;
            // This always holds after the continue check, so the level always advances; for
            // example, level 2 of 10 becomes 3 and question 3 is returned.
            if (category.getLevel() < questions.size() - 1) {
                category.setLevel(category.getLevel() + 1);
            }
            Question question = (Question) questions.get(category.getLevel());
            question.setCategory(category.getTitle());
            question.setIndex(category.getLevel());
            return question;
        }
    }
    
    public List getQuestions(String category){
        // Returns the stored list itself, or null for a title absent from the asset.
        return (List)questionsByCategory.get(category);
    }
}
