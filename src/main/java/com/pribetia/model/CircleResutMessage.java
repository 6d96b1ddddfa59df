package com.pribetia.model;

import java.util.List;

public class CircleResutMessage {

    public List<FriendCircle> result;
}
