/*
 * Quiz question kept as raw strings until first use and then expanded lazily. prepare splits the
 * pipe-separated wrong choices and inserts the answer at a random position. Each getter for the
 * prompt, answer or choices calls prepare first, and the prepared flag makes the shuffle happen
 * only once, so positions stay the same across calls.
 */
package app.quiz;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Question  {
    private String category;
    private int index;
    private String answer = null;
    private String prompt = null;
    private List choices = new ArrayList();
    private String rawPrompt;
    private String rawAnswer;
    private String rawChoices;
    boolean prepared;
    public Question(String prompt, String answer, String choices){
        this.rawPrompt = prompt;
        this.rawAnswer = answer;
        this.rawChoices = choices;
    }
    
    public String getAnswer(){
        this.prepare();
        return this.answer;
    }
    
    public List getChoices(){
        this.prepare();
        return this.choices;
    }
    
    public String getCategory(){
        return category;
    }

    public int findAnswerIndex(){
        prepare();
        for(int i = 0; i < choices.size(); i ++){
            // Returns the first position whose text equals the answer, so a duplicate wrong choice
            // placed earlier would be returned instead.
            if(TextUtils.equals(answer, (CharSequence)choices.get(i))){
                return i;
            }
        }
        return -1;
    }
    
    public int getIndex(){
        return this.index;
    }
    
    public String getPrompt(){
        this.prepare();
        return this.prompt;
    }

    /**
     * for social plantform, formats the question as
     * [prompt]\n
     * [text], [text1], [text2], or [text3]?
     */
    public String formatQuestion(){
        this.prepare();
        StringBuilder builder = new StringBuilder();
        //prompt 
        builder.append(this.prompt).append("\n");
        //choices
        builder.append(choices.get(0)).append(", ").append(choices.get(1)).append(", ")
                .append(choices.get(2)).append(", ").append("or ").append(choices.get(3)).append("?");
        return builder.toString();    
    }
    
    void prepare(){
        if(prepared) return;
        this.answer = rawAnswer;
        this.prompt = rawPrompt;
        // split takes a regex, so the pipe is escaped; for example "cat|cot|kat" gives three wrong
        // choices.
        String[] strings = rawChoices.split("\\|");
        for (String string :strings){
            choices.add(string);    
        }
        //add correct one
        Random random = new Random();
        // Gives a slot from 0 to length, so the answer can take any place, the last one too.
        int index = random.nextInt(strings.length + 1);
        // Example: three wrong choices give nextInt(4), so the answer lands at 0 to 3 and the list
        // holds four entries.
        choices.add(index, answer);
        prepared = true;
    }
    
    public void setCategory(String category){
        this.category = category;
    }
    
    public void setIndex(int index){
        this.index = index;
    }

    @Override
    public String toString(){    
        StringBuilder builder = new StringBuilder();
        // Calling getAnswer first makes sure the choices are filled before they are printed.
        builder.append(this.getAnswer()).append("|:").append(this.choices);
        return builder.toString();
    }
}
