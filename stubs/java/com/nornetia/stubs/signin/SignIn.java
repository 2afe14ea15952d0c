package com.nornetia.stubs.signin;

import com.google.gson.Gson;
import com.nornetia.model.user.User;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the sign-in service, which is not in this code: signs in the user of a data
 * folder's user.json, the same user that the stand-in server serves.
 */
public final class SignIn {
    private SignIn() {
    }

    public static User signIn(File dataDir) throws IOException {
        User user = new Gson().fromJson(new String(Files.readAllBytes(new File(dataDir, "user.json").toPath())), User.class);
        User.setLoggedUser(user);
        return user;
    }
}
