package unnamed;

interface StatusListener {

    /**
     * 状态发生改变
     *
     * @param status 状态编码
     */
    void onStatusChanged(int status);
}
