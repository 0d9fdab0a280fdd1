/*
 * Implements the message view contract with load and handle callbacks that take their argument and
 * do nothing.
 */
package co.lorrelio.gerad.home.message;

import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.model.Message;

import java.util.List;

public class Viewmessage implements Contract.ViewMessage {

    @Override
    public void ResponseLoadMessage(List<Message> list) {

    }

    @Override
    public void ResponseHandelMessage(Message data) {

    }

}
