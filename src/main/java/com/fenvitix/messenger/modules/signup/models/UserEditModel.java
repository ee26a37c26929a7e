/*
 * Holds the profile fields a user fills in during signup or profile editing: free-text values as
 * strings, choice values as Integer codes, and an avatar kept both as a Uri and as a local File.
 * setAvaUri records the Uri and resolves it to a File through UriParseUtils with the application
 * instance. setAvaFile deletes the previously held file from disk before storing the new one, so
 * the model treats any file it holds as its own to remove. The other members are plain getters and
 * setters with no validation.
 */
package com.fenvitix.messenger.modules.signup.models;

import android.net.Uri;

import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.UriParseUtils;

import java.io.File;

public class UserEditModel {

    /**
     * Gender codes; setIAm and setAttraction accept any Integer, including null, without checking
     * it against these values.
     */
    public static final int GENDER_MAN = 0;
    public static final int GENDER_WOMAN = 1;
    public static final int GENDER_BOTH = 2;

    private String email;
    private String username;
    private String about;
    private String password;
    private String age;
    private String confirmPassword;
    private Integer ethnicity;
    private Integer gender;
    private Integer attraction;
    private Integer looking;
    private Integer body;
    private Integer languageId;
    private File avaFile;
    private Uri fileUri;

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    /**
     * Stores into the gender field; getIAm reads the same field back.
     */
    public void setIAm(Integer gender) {
        this.gender = gender;
    }

    public Integer getIAm() {
        return gender;
    }

    public void setAttraction(Integer lookingFor) {
        this.attraction = lookingFor;
    }

    public Integer getAttraction() {
        return attraction;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The Uri is kept even if resolving it yields no file. The resolved file then goes through
     * setAvaFile, so the earlier avatar file is deleted first.
     */
    public void setAvaUri(Uri uri) {
        fileUri = uri;
        setAvaFile(UriParseUtils.getFile(Application.getInstance(), uri));
    }

    /**
     * Does nothing when no file is held or it is already gone. The field is not cleared
     * afterwards, so getAvaFile still returns the old path after a successful delete.
     */
    public void deleteAvaFile() {
        if (avaFile != null && avaFile.exists()) {
            if (avaFile.delete()) {
                FLog.d(getClass().getSimpleName() + " deleteAvaFile successful: " + avaFile.getAbsolutePath());
            } else {
                FLog.e(getClass().getSimpleName() + " deleteAvaFile fail: " + avaFile.getAbsolutePath());
            }
        }
    }

    public File getAvaFile() {
        return avaFile;
    }

    public void setAvaFile(File file) {
        deleteAvaFile();
        avaFile = file;
    }

    public Uri getAvaUri() {
        return fileUri;
    }

    public void setLooking(Integer looking) {
        this.looking = looking;
    }

    public Integer getLooking() {
        return looking;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getAbout() {
        return about;
    }

    public void setBody(Integer body) {
        this.body = body;
    }

    public Integer getBody() {
        return body;
    }

    public void setEthnicity(Integer ethnicity) {
        this.ethnicity = ethnicity;
    }

    public Integer getEthnicity() {
        return ethnicity;
    }

    public void setLanguageId(Integer languageId) {
        this.languageId = languageId;
    }

    public Integer getLanguageId() {
        return languageId;
    }
}
